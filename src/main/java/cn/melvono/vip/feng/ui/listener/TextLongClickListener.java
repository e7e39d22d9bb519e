package cn.melvono.vip.feng.ui.listener;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

/**
 * A long press copies the text of the view.
 */
public class TextLongClickListener implements View.OnLongClickListener {
	private Context context;

	public TextLongClickListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onLongClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The view must be a TextView, or the cast throws.
		clipboard.setText(((TextView) v).getText());
		return true;
	}
}
