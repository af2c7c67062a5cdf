/*
 * Binds the faq layout's seventeen required views: the toolbar, plus a row, an arrow image and an
 * ExpandableLayout for each of five questions. inflate resolves every id once and hands them to
 * the constructor. A caller can then pair question N with arrowN and expandableViewN by matching
 * index, with no further lookups. Nothing here links a row to its panel or arrow, and no click
 * handling is set. A missing view makes inflate throw instead of returning a partly filled
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jallavan.master.R;
import com.jallavan.master.view.ExpandableLayout;

/**
 * Binding for faq: five questions, each with an arrow and an ExpandableLayout holding its answer.
 */
public final class FaqBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrow1;

  @NonNull
  public final ImageView arrow2;

  @NonNull
  public final ImageView arrow3;

  @NonNull
  public final ImageView arrow4;

  @NonNull
  public final ImageView arrow5;

  /**
   * Answer panels, indexed to match question1 to question5 and arrow1 to arrow5.
   */
  @NonNull
  public final ExpandableLayout expandableView1;

  @NonNull
  public final ExpandableLayout expandableView2;

  @NonNull
  public final ExpandableLayout expandableView3;

  @NonNull
  public final ExpandableLayout expandableView4;

  @NonNull
  public final ExpandableLayout expandableView5;

  /**
   * A view with one of these ids that is not a LinearLayout makes inflate throw ClassCastException
   * at its lookup, before any null check.
   */
  @NonNull
  public final LinearLayout question1;

  @NonNull
  public final LinearLayout question2;

  @NonNull
  public final LinearLayout question3;

  @NonNull
  public final LinearLayout question4;

  @NonNull
  public final LinearLayout question5;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes all seventeen views by position, and many share a type. Swapping two arguments still
   * compiles and quietly breaks the question pairing.
   */
  public FaqBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow1, @NonNull ImageView arrow2,
      @NonNull ImageView arrow3, @NonNull ImageView arrow4, @NonNull ImageView arrow5,
      @NonNull ExpandableLayout expandableView1, @NonNull ExpandableLayout expandableView2,
      @NonNull ExpandableLayout expandableView3, @NonNull ExpandableLayout expandableView4,
      @NonNull ExpandableLayout expandableView5, @NonNull LinearLayout question1,
      @NonNull LinearLayout question2, @NonNull LinearLayout question3,
      @NonNull LinearLayout question4, @NonNull LinearLayout question5, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.arrow1 = arrow1;
    this.arrow2 = arrow2;
    this.arrow3 = arrow3;
    this.arrow4 = arrow4;
    this.arrow5 = arrow5;
    this.expandableView1 = expandableView1;
    this.expandableView2 = expandableView2;
    this.expandableView3 = expandableView3;
    this.expandableView4 = expandableView4;
    this.expandableView5 = expandableView5;
    this.question1 = question1;
    this.question2 = question2;
    this.question3 = question3;
    this.question4 = question4;
    this.question5 = question5;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: inflates with no parent and does not attach.
   */
  @NonNull
  public static FaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. The addView below does
    // the attaching and needs a non-null parent.
    View rootView = inflater.inflate(R.layout.faq, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Any missing view breaks out to the exception below.
    int id;
    // Lookups run arrows first, then panels, then rows, then the toolbar, and id keeps the failing
    // one. So with both arrow3 and toolbar absent, the message names arrow3.
    missingId: {
      id = R.id.arrow1;
      ImageView arrow1 = rootView.findViewById(id);
      if (arrow1 == null) {
        break missingId;
      }

      id = R.id.arrow2;
      ImageView arrow2 = rootView.findViewById(id);
      if (arrow2 == null) {
        break missingId;
      }

      id = R.id.arrow3;
      ImageView arrow3 = rootView.findViewById(id);
      if (arrow3 == null) {
        break missingId;
      }

      id = R.id.arrow4;
      ImageView arrow4 = rootView.findViewById(id);
      if (arrow4 == null) {
        break missingId;
      }

      id = R.id.arrow5;
      ImageView arrow5 = rootView.findViewById(id);
      if (arrow5 == null) {
        break missingId;
      }

      id = R.id.expandable_view1;
      ExpandableLayout expandableView1 = rootView.findViewById(id);
      if (expandableView1 == null) {
        break missingId;
      }

      id = R.id.expandable_view2;
      ExpandableLayout expandableView2 = rootView.findViewById(id);
      if (expandableView2 == null) {
        break missingId;
      }

      id = R.id.expandable_view3;
      ExpandableLayout expandableView3 = rootView.findViewById(id);
      if (expandableView3 == null) {
        break missingId;
      }

      id = R.id.expandable_view4;
      ExpandableLayout expandableView4 = rootView.findViewById(id);
      if (expandableView4 == null) {
        break missingId;
      }

      id = R.id.expandable_view5;
      ExpandableLayout expandableView5 = rootView.findViewById(id);
      if (expandableView5 == null) {
        break missingId;
      }

      id = R.id.question1;
      LinearLayout question1 = rootView.findViewById(id);
      if (question1 == null) {
        break missingId;
      }

      id = R.id.question2;
      LinearLayout question2 = rootView.findViewById(id);
      if (question2 == null) {
        break missingId;
      }

      id = R.id.question3;
      LinearLayout question3 = rootView.findViewById(id);
      if (question3 == null) {
        break missingId;
      }

      id = R.id.question4;
      LinearLayout question4 = rootView.findViewById(id);
      if (question4 == null) {
        break missingId;
      }

      id = R.id.question5;
      LinearLayout question5 = rootView.findViewById(id);
      if (question5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the faq layout has a different root
      // type.
      return new FaqBinding((LinearLayout) rootView, arrow1, arrow2, arrow3, arrow4, arrow5,
          expandableView1, expandableView2, expandableView3, expandableView4,
          expandableView5, question1, question2, question3, question4,
          question5, toolbar);
    }
    // Resolves the failing numeric id into its package:type/entry name, so the message shows the
    // entry, such as question4, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
