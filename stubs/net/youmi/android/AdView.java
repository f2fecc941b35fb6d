// Stand-in for the youmi ad SDK's banner view, which no registry serves: a plain view that
// the layout inflates in the banner's place; it loads no ads.
package net.youmi.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onDestroy() {
	}
}
