/*
 * Shows a user's level as an orange "Lv" badge in an ImageView, and hides the view when there is
 * no level.
 */
package com.talvitro.locsay.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

/**
 * 显示用户在地点的等级，等级为0时不显示
 */
public class UserLevelHelper {

    public static void levelDisplay(int level, ImageView imageView) {
        // Zero or negative levels use GONE, so the badge takes no layout space.
        if (level <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // The badge is 90x45 with a corner radius of 20. For example, level 3 draws "Lv3" at a
        // text size of 22.5 when shown at its intrinsic size.
        TextAvatarDrawable drawable = TextAvatarDrawable.builder()
                .beginConfig()
                .textColor(Color.WHITE)
                .useFont(Typeface.DEFAULT_BOLD)
                .width(90)
                .height(45)
                .endConfig()
                .buildRoundRect("Lv" + level, Color.parseColor("#FF8A00"), 20);
        imageView.setImageDrawable(drawable);
    }
}
