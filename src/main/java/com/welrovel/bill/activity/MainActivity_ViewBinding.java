/*
 * ButterKnife binding for MainActivity: finds its bound views by id and routes its click handlers
 * to it; unbind releases both.
 */
package com.welrovel.bill.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welrovel.bill.R;
import com.welrovel.bill.view.FloatBallView;
import com.welrovel.bill.view.MainViewPager;
import eightbitlab.com.blurview.BlurView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.bottomNav = Utils.findRequiredViewAsType(source, R.id.bottom_nav_view, "field 'bottomNav'", BottomNavigationView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", MainViewPager.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", CardView.class);
    target.floatBall = Utils.findRequiredViewAsType(source, R.id.float_ball_layout, "field 'floatBall'", FloatBallView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    target.totalSpeechLayout = Utils.findRequiredViewAsType(source, R.id.total_speech_layout, "field 'totalSpeechLayout'", RelativeLayout.class);
    target.lockFrame = Utils.findRequiredViewAsType(source, R.id.lock_frame, "field 'lockFrame'", View.class);
    target.blurRoot = Utils.findRequiredViewAsType(source, R.id.blur_root, "field 'blurRoot'", FrameLayout.class);
    target.floatingNavBlur = Utils.findRequiredViewAsType(source, R.id.floating_nav_blur, "field 'floatingNavBlur'", BlurView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNav = null;
    target.fragmentLayout = null;
    target.editLayout = null;
    target.floatBall = null;
    target.backgroundImage = null;
    target.totalSpeechLayout = null;
    target.lockFrame = null;
    target.blurRoot = null;
    target.floatingNavBlur = null;

  }
}
