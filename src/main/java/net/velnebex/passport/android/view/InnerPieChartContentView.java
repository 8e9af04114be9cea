/*
 * Shows the mile count and a next-stage line inside a square area. setViewSize scales the area,
 * offsets and text sizes from one pixel size. setCurrentMile also sets the count's text size by
 * digit count, so whichever of the two runs last decides that size. App-wide flags can replace the
 * count or the next-stage text.
 */
package net.velnebex.passport.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.util.DateFormatUtils;
import app.core.common.base.model.ApiResponse;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.vn.R;

/**
 * マイルの保有数を表すグラフィックView
 */
public class InnerPieChartContentView extends FrameLayout {

    public int viewSize;

    public InnerPieChartContentView(Context context, AttributeSet set) {
        super(context, set);

        // In the layout editor, the constructor stops before inflating the layout or loading the
        // font asset.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.view_inner_pie_chart_content, this, true);

        Typeface lightTypeface = Typeface.createFromAsset(context.getAssets(), "MUJI FONT Light.otf");
        applyTypeface(R.id.muji_mile_label, lightTypeface);
        applyTypeface(R.id.muji_mile, lightTypeface);
        applyTypeface(R.id.mile_for_next_stage, lightTypeface);
    }

    public final void applyTypeface(int resId, Typeface typeface) {
        ((TextView) findViewById(resId)).setTypeface(typeface);
    }

    public View getInnerContentArea() {
        return findViewById(R.id.inner_content_area);
    }

    public void setAccount(ApiResponse accountResponse) {
        setNextStageMile(accountResponse);
    }

    private void setNextStageMile(ApiResponse accountResponse) {
        // The next-stage text is replaced only when the coming-soon flag is set; otherwise it is
        // left unchanged.
        if (MujiApplication.instance.mileComingSoon) {
            ((TextView) findViewById(R.id.mile_for_next_stage)).setText(R.string.mile_coming_soon);
        }
    }

    public void setCurrentMile(long currentMile) {
        // Text size follows the length of the number's string form, minus sign included: up to 6
        // characters gives 44dip, 7 gives 40, 8 gives 36, 9 gives 32, and longer gives 28. For
        // example, 1234567 has 7 characters and gets 40dip.
        if (String.valueOf(currentMile).length() <= 6)
            ((TextView) findViewById(R.id.muji_mile)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
        else if (String.valueOf(currentMile).length() <= 7)
            ((TextView) findViewById(R.id.muji_mile)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        else if (String.valueOf(currentMile).length() <= 8)
            ((TextView) findViewById(R.id.muji_mile)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        else if (String.valueOf(currentMile).length() <= 9)
            ((TextView) findViewById(R.id.muji_mile)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        else
            ((TextView) findViewById(R.id.muji_mile)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        String mileText;
        // The number is formatted with the locale from DateFormatUtils. If miles are unavailable
        // or coming soon, "-" is shown instead.
        if (!MujiApplication.instance.mileUnavailable && !MujiApplication.instance.mileComingSoon) {
            mileText =  String.format(DateFormatUtils.getLocale(), getContext().getString(R.string.muji_mile_current), Long.valueOf(currentMile));
        } else {
            mileText = "-";
        }
        ((TextView) findViewById(R.id.muji_mile)).setText(mileText);
    }

    public void setViewSize(int viewSize) {
        this.viewSize = viewSize;
        getInnerContentArea().getLayoutParams().width = viewSize;
        getInnerContentArea().getLayoutParams().height = viewSize;

        // All values are fractions of viewSize. For example, at 500 px the label moves down 120
        // px, the next-stage line moves down 310 px, the count becomes 100 px and the next-stage
        // text 32.5 px.
        findViewById(R.id.muji_mile_label).setTranslationY(this.viewSize * 0.24f);
        findViewById(R.id.mile_for_next_stage).setTranslationY(this.viewSize * 0.62f);

        ((TextView) findViewById(R.id.muji_mile)).setTextSize(TypedValue.COMPLEX_UNIT_PX, viewSize * 0.20f);

        // Reading the size back returns the px value just set, and the next-stage text is scaled
        // from it.
        float textSize = ((TextView) findViewById(R.id.muji_mile)).getTextSize();
        ((TextView) findViewById(R.id.mile_for_next_stage)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.325f);
    }
}
