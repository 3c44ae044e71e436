/*
 * A shared helper that plays view animations: a circular reveal through CircularRevealAnimator,
 * chained hide/show sequences built from XML animations, a hide that runs a callback on the main
 * thread, and size changes driven through layout params. getInstance swaps in the passed context
 * and reloads all seven Animation objects on every call. The sequence methods reuse these single
 * Animation instances and replace their listeners on each step. Two sequences running at once on
 * the same animation will therefore take over each other's listener.
 */
package com.welrovel.bill.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.welrovel.bill.R;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.circularReveal.animation.CircularRevealAnimator;

public class AnimationHelper {

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static AnimationHelper instance;
    private Context context;

    /**
     * The reveal animator started last, kept so the next reveal can cancel it and only one reveal
     * runs through this helper at a time.
     */
    private Animator currentAnimator;

    private Animation showAnim;
    private Animation hideAnim;
    private Animation hideDoubleAnim;
    private Animation alphaInAnim;
    private Animation alphaOutAnim;
    private Animation albumInAnim;
    private Animation albumOutAnim;

    public AnimationHelper(Context context) {
        this.context = context;
    }

    /**
     * updateContext runs on every call, including the first one, so the animations are loaded from
     * the latest context before the instance is returned.
     */
    public static AnimationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnimationHelper(context);
        }
        instance.updateContext(context);
        return instance;
    }

    private void clearAnimations(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.clearAnimation();
                }
            }
        }
    }

    /**
     * Reads the animated value through its string form, which works for the Integer values
     * produced by ValueAnimator.ofInt in animateSize.
     */
    private static void setWidthByAnimator(View view, ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = Integer.valueOf(valueAnimator.getAnimatedValue().toString());
        view.setLayoutParams(layoutParams);
    }

    private static void setHeightByAnimator(View view, ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = Integer.valueOf(valueAnimator.getAnimatedValue().toString());
        view.setLayoutParams(layoutParams);
    }

    /**
     * 开始显示/隐藏动画
     *
     * @param target view
     * @param show 是否显示动画
     */
    public void startCircularReveal(View target, float centerX, float centerY, boolean show, AnimatorListenerAdapter listener) {
        // A view that is not attached to a window is skipped: no animator is created and the
        // listener never fires.
        if (target.isAttachedToWindow()) {
            target.clearAnimation();
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            int w = target.getWidth();
            int h = target.getHeight();
            // The radius is the larger side. For a 300x500 view it is 500, so showing grows the
            // radius from 0 to 500 and hiding shrinks it from 500 to 0.
            int tarRadius = Math.max(w, h);

            currentAnimator = CircularRevealAnimator.createCircularReveal(target, (int) centerX,
                    (int) centerY, show ? 0 : tarRadius, show ? tarRadius : 0, 2);

            currentAnimator.setInterpolator(new FastOutSlowInInterpolator());
            currentAnimator.setDuration(300);
            if (null != listener) {
                currentAnimator.addListener(listener);
            }
            currentAnimator.start();
        }
    }

    /**
     * The sequence and hide methods dereference these fields, so this must run before them;
     * updateContext calls it.
     */
    public void loadAnimations() {
         showAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_in);
         hideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_out);
         hideDoubleAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_out_double);
         alphaInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in);
         alphaOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_alpha_out);
         albumInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_album_choice_in);
         albumOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_album_choice_out);
    }

    public void updateContext(Context context) {
        this.context = context;
        loadAnimations();
    }

    /**
     * 一个一个view显示
     * @param target 目标view
     */
    public void showViewsSequence(View target, View... targets) {
        // Each step sets targets[0] to GONE and plays the fade-out; when that ends the method
        // calls itself with the remaining targets, and once none remain the target fades in. For
        // example, showViewsSequence(A, B, C) fades out B, then C, then shows A.
        clearAnimations(target);
        clearAnimations(targets);
        // Clearing old listeners first keeps an earlier call's end handler from firing during this
        // run.
        alphaOutAnim.setAnimationListener(null);
        alphaInAnim.setAnimationListener(null);
        if (targets == null || targets.length == 0) {
            target.setVisibility(View.VISIBLE);
            target.startAnimation(alphaInAnim);
        } else {
            alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (targets.length > 1) {
                        View[] targetNext = new View[targets.length-1];
                        System.arraycopy(targets, 1, targetNext, 0, targets.length-1);
                        showViewsSequence(target, targetNext);
                    } else {
                        // Only this branch checks target for null; the no-targets branch above
                        // dereferences it directly.
                        if (target != null) {
                            target.setVisibility(View.VISIBLE);
                            target.startAnimation(alphaInAnim);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The view is made GONE before the animation starts, so it stays hidden once the
            // fade-out ends.
            targets[0].setVisibility(View.GONE);
            targets[0].startAnimation(alphaOutAnim);
        }
    }

    /**
     * 一个一个[相册]view显示
     * @param target 目标view
     */
    public void showAlbumViewsSequence(View target, View... targets) {
        // Works like showViewsSequence with the album animations, and it also clears each outgoing
        // view's animation when that view finishes.
        clearAnimations(target);
        clearAnimations(targets);
        albumOutAnim.setAnimationListener(null);
        albumInAnim.setAnimationListener(null);
        if (targets == null || targets.length == 0) {
            target.setVisibility(View.VISIBLE);
            target.startAnimation(albumInAnim);
        } else {
            albumOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    targets[0].clearAnimation();
                    if (targets.length > 1) {
                        View[] targetNext = new View[targets.length-1];
                        System.arraycopy(targets, 1, targetNext, 0, targets.length-1);
                        showAlbumViewsSequence(target, targetNext);
                    } else {
                        if (target != null) {
                            target.setVisibility(View.VISIBLE);
                            target.startAnimation(albumInAnim);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            targets[0].setVisibility(View.GONE);
            targets[0].startAnimation(albumOutAnim);
        }
    }

    /**
     * 一个一个view隐藏
     * @param target 目标view
     */
    public void hideViewsSequence(View target, View... targets) {
        // Outgoing views play hideAnim one after another. The target plays showAnim and becomes
        // VISIBLE only when that animation ends, whereas showViewsSequence makes it visible before
        // the fade-in.
        clearAnimations(target);
        clearAnimations(targets);

        hideAnim.setAnimationListener(null);
        showAnim.setAnimationListener(null);
        if (targets == null || targets.length == 0) {
            // With no targets, only the show step runs, and the target stays in its current
            // visibility until showAnim ends.
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            target.startAnimation(showAnim);
        } else {
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    targets[0].clearAnimation();
                    if (targets.length > 1) {
                        View[] targetNext = new View[targets.length-1];
                        System.arraycopy(targets, 1, targetNext, 0, targets.length-1);
                        hideViewsSequence(target, targetNext);
                    } else {
                        if (target != null) {
                            // The listener is set again here because the recursive path reaches
                            // the final target through this branch and not through the no-targets
                            // branch.
                            showAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    target.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            target.startAnimation(showAnim);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            targets[0].setVisibility(View.GONE);
            targets[0].startAnimation(hideAnim);
        }
    }

    /**
     * 隐藏view，隐藏完成后执行回调
     * @param callback 回调
     * @param view 目标view
     */
    public void hideViewWithCallback(AnimationCallback callback, View view) {
        clearAnimations(view);

        // The listener is replaced on each call, so if two hides overlap only the latest callback
        // runs.
        hideDoubleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting to the main thread runs the callback after this end handler returns, not
                // inside it.
                AppExecutors.postToMain(() -> {
                    runCallback(callback);
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            private static void runCallback(AnimationCallback callback) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        // The view is made GONE before the animation starts, so the callback runs with the view
        // already hidden.
        view.setVisibility(View.GONE);
        view.startAnimation(hideDoubleAnim);
    }

    /**
     * Animates an int from start to end with deceleration and passes each frame to updateListener.
     * The animator is not stored, so it cannot be cancelled through this helper.
     */
    public void animateSize(int start, int end, ValueAnimator.AnimatorUpdateListener updateListener, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(updateListener);
        valueAnimator.start();
    }

    /**
     * Width and height animate in parallel as two separate 200 ms animators, starting from the
     * current measured size. An unchanged dimension still runs, for example height 50 to 50.
     */
    public <V extends View> void animateViewSize(@NonNull V view, int width, int height) {
        animateSize(view.getWidth(), width, (animation) ->  {
            setWidthByAnimator(view, animation);
        }, 200);
        animateSize(view.getHeight(), height, (animation) ->  {
            setHeightByAnimator(view, animation);
        }, 200);
    }

    /**
     * 当动画结束后执行的接口
     */
    public interface AnimationCallback {
        /**
         * Called on the main thread after hideDoubleAnim ends, through hideViewWithCallback.
         */
        void run();
    }
}
