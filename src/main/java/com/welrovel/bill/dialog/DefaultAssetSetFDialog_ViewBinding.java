/*
 * Connects DefaultAssetSetFDialog to its inflated layout. Each of the four row layouts is looked
 * up once and stored both in the dialog's field and in a private field here. Each row also gets a
 * click listener that calls the matching row method. The four tick image views are only stored.
 * unbind() undoes all of this and may run only once.
 */
package com.welrovel.bill.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;

public class DefaultAssetSetFDialog_ViewBinding implements Unbinder {

    private DefaultAssetSetFDialog target;

    /**
     * These private copies let unbind() detach the listeners after the dialog's own fields have
     * been cleared.
     */
    private View modeOneView;
    private View modeTwoView;
    private View modeThreeView;
    private View modeFourView;

    @UiThread
    public DefaultAssetSetFDialog_ViewBinding(DefaultAssetSetFDialog dialog, View source) {
        this.target = dialog;

        // One lookup serves both the field and the click handler. castView then checks that the
        // view is a RelativeLayout and fails with the quoted name if it is not.
        View modeOne = Utils.findRequiredView(source, R.id.mode_one_layout, "field 'modeOneLayout' and method 'modeOneLayout'");
        dialog.modeOneLayout = Utils.castView(modeOne, R.id.mode_one_layout, "field 'modeOneLayout'", RelativeLayout.class);
        modeOneView = modeOne;
        // Debounced, so rapid double taps cannot run the row handler twice.
        modeOne.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                dialog.modeOneLayout();
            }
        });

        View modeTwo = Utils.findRequiredView(source, R.id.mode_two_layout, "field 'modeTwoLayout' and method 'modeTwoLayout'");
        dialog.modeTwoLayout = Utils.castView(modeTwo, R.id.mode_two_layout, "field 'modeTwoLayout'", RelativeLayout.class);
        modeTwoView = modeTwo;
        modeTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                dialog.modeTwoLayout();
            }
        });

        View modeThree = Utils.findRequiredView(source, R.id.mode_three_layout, "field 'modeThreeLayout' and method 'modeThreeLayout'");
        dialog.modeThreeLayout = Utils.castView(modeThree, R.id.mode_three_layout, "field 'modeThreeLayout'", RelativeLayout.class);
        modeThreeView = modeThree;
        // The third row calls modeThreeLayout(), which only notifies the listener and dismisses.
        modeThree.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                dialog.modeThreeLayout();
            }
        });

        View modeFour = Utils.findRequiredView(source, R.id.mode_four_layout, "field 'modeFourLayout' and method 'modeFourLayout'");
        dialog.modeFourLayout = Utils.castView(modeFour, R.id.mode_four_layout, "field 'modeFourLayout'", RelativeLayout.class);
        modeFourView = modeFour;
        modeFour.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                dialog.modeFourLayout();
            }
        });

        // The ticks are looked up after the rows, but all eight fields are set before the
        // constructor returns; updateTicks in onCreateView depends on that.
        dialog.modeOneTick = Utils.findRequiredViewAsType(source, R.id.mode_one_tick, "field 'modeOneTick'", ImageView.class);
        dialog.modeTwoTick = Utils.findRequiredViewAsType(source, R.id.mode_two_tick, "field 'modeTwoTick'", ImageView.class);
        dialog.modeThreeTick = Utils.findRequiredViewAsType(source, R.id.mode_three_tick, "field 'modeThreeTick'", ImageView.class);
        dialog.modeFourTick = Utils.findRequiredViewAsType(source, R.id.mode_four_tick, "field 'modeFourTick'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DefaultAssetSetFDialog dialog = target;
        // Because target is cleared first, a second unbind() throws instead of nulling the fields
        // twice.
        if (dialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // After this, any tick or row access in the dialog would throw NullPointerException, so
        // the dialog must not touch these views once unbound.
        dialog.modeOneLayout = null;
        dialog.modeTwoLayout = null;
        dialog.modeThreeLayout = null;
        dialog.modeFourLayout = null;
        dialog.modeOneTick = null;
        dialog.modeTwoTick = null;
        dialog.modeThreeTick = null;
        dialog.modeFourTick = null;

        // The listeners are removed from the stored views, which still exist in the layout, so a
        // later tap cannot reach a dialog whose fields are null.
        modeOneView.setOnClickListener(null);
        modeOneView = null;

        modeTwoView.setOnClickListener(null);
        modeTwoView = null;

        modeThreeView.setOnClickListener(null);
        modeThreeView = null;

        modeFourView.setOnClickListener(null);
        modeFourView = null;
    }


}
