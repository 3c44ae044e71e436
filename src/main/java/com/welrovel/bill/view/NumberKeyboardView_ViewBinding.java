/*
 * Connects NumberKeyboardView to the views in its inflated layout: the constructor looks up each
 * required view by id, stores it in the matching field of the target, and for key views installs
 * listeners that call the target's handler methods. ButterKnife.bind in NumberKeyboardView finds
 * this class by the target class name plus _ViewBinding. The remembered view references let unbind
 * detach every listener this class added and null the target's fields. cancel and addBillAgain are
 * only assigned here; their listeners come from NumberKeyboardView itself.
 */
package com.welrovel.bill.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class NumberKeyboardView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private NumberKeyboardView target;

  /**
   * Each view field keeps the view a listener was put on, so unbind can remove it after the target
   * fields are nulled.
   */
  private View viewOne;

  private View viewTwo;

  private View viewThree;

  private View viewDeleteOne;

  private View viewFour;

  private View viewFive;

  private View viewSix;

  private View viewReduce;

  private View viewSeven;

  private View viewEight;

  private View viewNine;

  private View viewAdd;

  private View viewZero;

  private View viewPoint;

  private View viewRide;

  private View viewExcept;

  @UiThread
  public NumberKeyboardView_ViewBinding(NumberKeyboardView target) {
    // Uses the keyboard itself as the root to search for the key ids.
    this(target, target);
  }

  @UiThread
  public NumberKeyboardView_ViewBinding(final NumberKeyboardView target, View source) {
    this.target = target;

    // Reused for each key: found, cast into the target field, remembered, then given a listener.
    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or of another
    // type, so both keyboard layouts must contain these ids.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.addBillAgain = Utils.findRequiredViewAsType(source, R.id.add_bill_again, "field 'addBillAgain'", TextView.class);
    // The description names both the field and the handler so a missing R.id.one is reported for
    // both uses.
    view = Utils.findRequiredView(source, R.id.one, "field 'one' and method 'one'");
    target.one = Utils.castView(view, R.id.one, "field 'one'", TextView.class);
    viewOne = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, then calls the package-private
    // handler on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.one();
      }
    });
    // Each remaining key repeats the same find, cast, remember and listen steps with its own
    // handler.
    view = Utils.findRequiredView(source, R.id.two, "field 'two' and method 'two'");
    target.two = Utils.castView(view, R.id.two, "field 'two'", TextView.class);
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.two();
      }
    });
    view = Utils.findRequiredView(source, R.id.three, "field 'three' and method 'three'");
    target.three = Utils.castView(view, R.id.three, "field 'three'", TextView.class);
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.three();
      }
    });
    // delete_one serves two handlers: a tap removes one character, a long press clears everything.
    view = Utils.findRequiredView(source, R.id.delete_one, "field 'deleteOne', method 'deleteOne', and method 'deleteAll'");
    target.deleteOne = Utils.castView(view, R.id.delete_one, "field 'deleteOne'", ImageView.class);
    viewDeleteOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOne();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        target.deleteAll();
        // Returning true consumes the long press, so lifting the finger does not also deliver a
        // click that would call deleteOne.
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.four, "field 'four' and method 'four'");
    target.four = Utils.castView(view, R.id.four, "field 'four'", TextView.class);
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.four();
      }
    });
    view = Utils.findRequiredView(source, R.id.five, "field 'five' and method 'five'");
    target.five = Utils.castView(view, R.id.five, "field 'five'", TextView.class);
    viewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.five();
      }
    });
    view = Utils.findRequiredView(source, R.id.six, "field 'six' and method 'six'");
    target.six = Utils.castView(view, R.id.six, "field 'six'", TextView.class);
    viewSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.six();
      }
    });
    // The reduce handler appends '-'; the add, ride and except bindings below lead to the '+', '×'
    // and '÷' handlers.
    view = Utils.findRequiredView(source, R.id.reduce, "field 'reduce' and method 'reduce'");
    target.reduce = Utils.castView(view, R.id.reduce, "field 'reduce'", TextView.class);
    viewReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.seven, "field 'seven' and method 'seven'");
    target.seven = Utils.castView(view, R.id.seven, "field 'seven'", TextView.class);
    viewSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seven();
      }
    });
    view = Utils.findRequiredView(source, R.id.eight, "field 'eight' and method 'eight'");
    target.eight = Utils.castView(view, R.id.eight, "field 'eight'", TextView.class);
    viewEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eight();
      }
    });
    view = Utils.findRequiredView(source, R.id.nine, "field 'nine' and method 'nine'");
    target.nine = Utils.castView(view, R.id.nine, "field 'nine'", TextView.class);
    viewNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nine();
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'add'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.zero, "field 'zero' and method 'zero'");
    target.zero = Utils.castView(view, R.id.zero, "field 'zero'", TextView.class);
    viewZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zero();
      }
    });
    // point is bound like the digits, but its handler only limits points per operand.
    view = Utils.findRequiredView(source, R.id.point, "field 'point' and method 'point'");
    target.point = Utils.castView(view, R.id.point, "field 'point'", TextView.class);
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.point();
      }
    });
    view = Utils.findRequiredView(source, R.id.ride, "field 'ride' and method 'ride'");
    target.ride = Utils.castView(view, R.id.ride, "field 'ride'", TextView.class);
    viewRide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ride();
      }
    });
    view = Utils.findRequiredView(source, R.id.except, "field 'except' and method 'except'");
    target.except = Utils.castView(view, R.id.except, "field 'except'", TextView.class);
    viewExcept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.except();
      }
    });
  }

  /**
   * Must run on the same binding at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    NumberKeyboardView target = this.target;
    // A second call throws instead of working on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the keyboard afterwards.
    this.target = null;

    // All eighteen bound fields are nulled, including cancel and addBillAgain, which get no
    // listener from this class.
    target.cancel = null;
    target.addBillAgain = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.deleteOne = null;
    target.four = null;
    target.five = null;
    target.six = null;
    target.reduce = null;
    target.seven = null;
    target.eight = null;
    target.nine = null;
    target.add = null;
    target.zero = null;
    target.point = null;
    target.ride = null;
    target.except = null;

    // Each click listener set in the constructor is removed and its view reference dropped.
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewDeleteOne.setOnClickListener(null);
    // delete_one also had a long-click listener, which is removed as well.
    viewDeleteOne.setOnLongClickListener(null);
    viewDeleteOne = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
    viewFive.setOnClickListener(null);
    viewFive = null;
    viewSix.setOnClickListener(null);
    viewSix = null;
    viewReduce.setOnClickListener(null);
    viewReduce = null;
    viewSeven.setOnClickListener(null);
    viewSeven = null;
    viewEight.setOnClickListener(null);
    viewEight = null;
    viewNine.setOnClickListener(null);
    viewNine = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewZero.setOnClickListener(null);
    viewZero = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    viewRide.setOnClickListener(null);
    viewRide = null;
    viewExcept.setOnClickListener(null);
    viewExcept = null;
  }
}
