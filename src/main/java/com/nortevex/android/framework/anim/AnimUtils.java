/*
 * Static helpers that play view animations loaded from resources: a shake that, for an EditText,
 * first clears the text and shows a red hint, and a rotation forced to a constant rate.
 */
package com.nortevex.android.framework.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;

import com.nortevex.android.framework.R;
import com.nortevex.android.utils.ValidateUtils;

public class AnimUtils {
	
	/**
	 * 抖动动画
	 * 
	 * @param ctx
	 * @param v
	 *            View对象
	 * @param anim
	 *            动画资源
	 * @param tips
	 *            提示文字
	 */
	public static void startAnimShake(Context ctx, View v, int anim, String tips) {
		// For an EditText the typed text is cleared so the red hint shows; the hint text changes
		// only when ValidateUtils.isNullStr does not flag tips.
		if (v instanceof EditText) {
			((EditText) v).setText(null);
			((EditText) v).setHintTextColor(ctx.getResources().getColor(
					R.color.red));

			if (!ValidateUtils.isNullStr(tips)) {
				((EditText) v).setHint(tips);
			}
		}

		Animation shakeAnim = AnimationUtils.loadAnimation(ctx, anim);
		v.startAnimation(shakeAnim);
	}
	
	
	
	/**
	 * 匀速旋转
	 * 
	 * @param v
	 *            View对象
	 * @param ctx
	 * @param anim
	 *            动画资源
	 */
	public static void startUniformRotate(View v, Context ctx, int anim) {
		Animation ro_ani = AnimationUtils.loadAnimation(ctx, anim);
		// Replaces whatever interpolator the resource defined, so the rotation runs at a constant
		// speed.
		LinearInterpolator lir = new LinearInterpolator();
		ro_ani.setInterpolator(lir);
		v.startAnimation(ro_ani);
	}
}
