/*
 * Quick Settings tile that reads the stored tile type on each tap and opens the matching screen.
 * Type 0 shows a popup when overlay permission is granted and otherwise opens AddBillActivity;
 * types 1 to 4 open AddBillActivity, TransparentActivity, ModuleManagerActivity and
 * SpeechActivity. Every launch uses startActivityAndCollapse, with a PendingIntent on API 34 and
 * above and with a plain Intent plus FLAG_ACTIVITY_NEW_TASK below that. Any other stored value
 * does nothing.
 */
package com.welrovel.bill.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.module.ModuleManagerActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.popup.TileTypePopupManager;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;

public class QuickSettingService extends TileService {
    @Override
    @SuppressLint("StartActivityAndCollapseDeprecated")
    public void onClick() {
        super.onClick();
        /**
         * 用户选择记账类型
         * 0：悬浮窗
         * 1：新增/编辑页面
         * 2：快捷记账页面
         * 3：模块界面
         * 4：语音记账
         */
        if (SettingAction.getTileType() == 0) {
            // Without overlay permission the popup cannot be drawn, so the tap falls back to the
            // add-bill page.
            if (!FloatWindowPermissionUtils.hasOverlayPermission()) {
                if (Build.VERSION.SDK_INT >= 34) {
                    Intent intent = new Intent(this, AddBillActivity.class);
                    // Request code 0 and FLAG_IMMUTABLE; the PendingIntent overload is used from
                    // API 34, where the Intent overload is deprecated.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE);
                    startActivityAndCollapse(pendingIntent); // <-- Use PendingIntent
                }else {
                    Intent intent = new Intent(getApplicationContext(), AddBillActivity.class);
                    // NEW_TASK is required because the activity is started from a service context,
                    // not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityAndCollapse(intent);
                }
            }else {
                // Built with the application context because the popup is shown from a service.
                TileTypePopupManager tileTypePopupManager = new TileTypePopupManager(getApplicationContext());
                tileTypePopupManager.show();
            }
        }else if (SettingAction.getTileType() == 1) {
            // Same version split as type 0, opening the add-bill page directly.
            if (Build.VERSION.SDK_INT >= 34) {
                Intent intent = new Intent(this, AddBillActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent); // <-- Use PendingIntent
            }else {
                Intent intent = new Intent(getApplicationContext(), AddBillActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
            }
        } else if (SettingAction.getTileType() == 2) {
            // Same version split, opening TransparentActivity.
            if (Build.VERSION.SDK_INT >= 34) {
                Intent intent = new Intent(this, TransparentActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent); // <-- Use PendingIntent
            }else {
                Intent intent = new Intent(getApplicationContext(), TransparentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
            }
        } else if (SettingAction.getTileType() == 3) {
            // Same version split, opening ModuleManagerActivity.
            if (Build.VERSION.SDK_INT >= 34) {
                Intent intent = new Intent(this, ModuleManagerActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent); // <-- Use PendingIntent
            }else {
                Intent intent = new Intent(getApplicationContext(), ModuleManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
            }
        } else if (SettingAction.getTileType() == 4) {
            // Same version split, opening SpeechActivity.
            if (Build.VERSION.SDK_INT >= 34) {
                Intent intent = new Intent(this, SpeechActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pendingIntent); // <-- Use PendingIntent
            }else {
                Intent intent = new Intent(getApplicationContext(), SpeechActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityAndCollapse(intent);
            }
        }
    }

    @Override
    public void onTileAdded() {
        Tile tile = getQsTile();
        // getQsTile can return null, so the state is only set when a tile object exists.
        if (tile != null) {
            // A new tile starts inactive; updateTile is needed to push the state change to the
            // system UI.
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }
}
