/*
 * Stand-in for the EasyFlipView library, which no package registry serves. The app only declares
 * a field of this type, so it is a plain container view.
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    public EasyFlipView(Context context) {
        super(context);
    }
}
