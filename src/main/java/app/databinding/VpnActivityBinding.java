/*
 * Binds the vpn_activity layout. It holds the toolbar, three Lottie animation views for the
 * not-connected, connecting and connected states, a status text, the server icon and name, and
 * four buttons. inflate resolves all eleven ids and the constructor stores them. Nothing here
 * picks which animation is visible or reacts to a click; that state belongs to whoever uses the
 * binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.jallavan.master.R;

/**
 * Binding for vpn_activity: toolbar, the three state animations, the status text, the chosen
 * server's icon and name, and the connect, server, fastest and stop buttons.
 */
public final class VpnActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LottieAnimationView animNoConnect;

  @NonNull
  public final LottieAnimationView animConnecting;

  @NonNull
  public final LottieAnimationView animConnected;

  @NonNull
  public final TextView connectStatus;

  @NonNull
  public final ImageView serverIcon;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnServer;

  @NonNull
  public final Button btnFastest;

  @NonNull
  public final Button btnStop;

  /**
   * Many parameters share a type (three animations, four buttons). A swapped argument still
   * compiles and quietly binds the wrong view.
   */
  public VpnActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull LottieAnimationView animNoConnect, @NonNull LottieAnimationView animConnecting,
      @NonNull LottieAnimationView animConnected, @NonNull TextView connectStatus,
      @NonNull ImageView serverIcon, @NonNull TextView serverName, @NonNull Button btnConnect,
      @NonNull Button btnServer, @NonNull Button btnFastest, @NonNull Button btnStop) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.animNoConnect = animNoConnect;
    this.animConnecting = animConnecting;
    this.animConnected = animConnected;
    this.connectStatus = connectStatus;
    this.serverIcon = serverIcon;
    this.serverName = serverName;
    this.btnConnect = btnConnect;
    this.btnServer = btnServer;
    this.btnFastest = btnFastest;
    this.btnStop = btnStop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach, so the root gets no parent layout params.
   */
  @NonNull
  public static VpnActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false leaves attaching to this method.
    // attachToParent true needs a non-null parent for the addView.
    View rootView = inflater.inflate(R.layout.vpn_activity, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Lookups run toolbar, the three animations, status, icon and name, then the buttons in the
    // order connect, server, fastest, stop. id keeps the one that failed, so a layout missing both
    // btn_server and btn_stop reports btn_server.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.anim_no_connect;
      LottieAnimationView animNoConnect = rootView.findViewById(id);
      if (animNoConnect == null) {
        break missingId;
      }

      id = R.id.anim_connecting;
      LottieAnimationView animConnecting = rootView.findViewById(id);
      if (animConnecting == null) {
        break missingId;
      }

      id = R.id.anim_connected;
      LottieAnimationView animConnected = rootView.findViewById(id);
      if (animConnected == null) {
        break missingId;
      }

      id = R.id.connect_status;
      TextView connectStatus = rootView.findViewById(id);
      if (connectStatus == null) {
        break missingId;
      }

      id = R.id.server_icon;
      ImageView serverIcon = rootView.findViewById(id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = rootView.findViewById(id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      // A view with this id that is not a Button throws ClassCastException here, not the
      // missing-view error.
      Button btnConnect = rootView.findViewById(id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_server;
      Button btnServer = rootView.findViewById(id);
      if (btnServer == null) {
        break missingId;
      }

      id = R.id.btn_fastest;
      Button btnFastest = rootView.findViewById(id);
      if (btnFastest == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      // Cast to LinearLayout; a different root type throws ClassCastException.
      return new VpnActivityBinding((LinearLayout) rootView, toolbar, animNoConnect,
          animConnecting, animConnected, connectStatus, serverIcon, serverName, btnConnect,
          btnServer, btnFastest, btnStop);
    }
    // Converts the failing numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
