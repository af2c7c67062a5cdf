/*
 * Inflates the common two-button dialog layout and binds its title, content, cancel and confirm
 * text views, throwing with the resource name of the first one it does not find. The root must be
 * a ConstraintLayout, since inflate casts it when building the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  public DialogCommonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView dialogContent, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attaching is done by addView below, so the returned
    // root is this layout and not the parent.
    View rootView = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // Lookups run in the order cancel, confirm, dialog_content, dialog_title; the first null
    // leaves id set to that view's ID and jumps past the return.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type fails
      // with ClassCastException even after all four views were found.
      return new DialogCommonBinding((ConstraintLayout) rootView, cancel, confirm, dialogContent,
          dialogTitle);
    }
    // The message uses the full resource name of the ID that failed rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
