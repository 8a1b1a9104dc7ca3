/*
 * Keeps at most one PopupWindow open at a time, anchored below a given view, through one shared
 * instance that onCreate creates lazily. Each show method follows the same steps. It closes the
 * current popup with cancelPopu, then builds a new focusable PopupWindow from a given view or an
 * inflated layout, sized to the full display, to caller values, or to the display divided by
 * caller or bean divisors. It then hooks the popup through watchDismiss, makes viewDrop focusable
 * with a back-key listener, shows the popup as a drop-down and returns the content view. The mPopu
 * field is the only shared state: every show method sets it, and cancelPopu or the dismiss
 * callback clears it. An optional OnBackCancelListener hears about closes by the back key or
 * closes the popup makes on its own, but not closes after an outside touch or closes made through
 * cancelPopu.
 */
package com.nortevex.android.framework.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.nortevex.android.utils.DisplayConfig;
import com.nortevex.android.view.bean.PopWindowViewBean;

/**
 * The annotation only tells lint to treat calls here as targeting API level 14; it adds no version
 * check at run time.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class PopWindowView {

    /**
     * The shared instance, created on the first onCreate call and never cleared in this class, so
     * every caller shares the same mPopu.
     */
    private static PopWindowView instance;
    /**
     * The popup currently tracked, or null. Each show method replaces it, and only cancelPopu and
     * the dismiss callback in watchDismiss set it back to null.
     */
    private PopupWindow mPopu;
    /**
     * Private, so onCreate is the only way to get an instance.
     */
    private PopWindowView() {}
    /**
     * Returns the shared instance, building it on the first call; it shows nothing by itself, so a
     * setAttribute method must follow to open a popup.
     */
    public static PopWindowView onCreate() {
        if (instance == null) {
            instance = new PopWindowView();
        }
        return instance;
    }

    /**
     * Shows view as a focusable popup the size of the whole display, anchored to viewDrop, with
     * the default animation and no listener; returns the same view so the caller can bind its
     * children.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop) {
        // Closes any earlier popup before mPopu is overwritten; without this the old window would
        // stay on screen with nothing left referring to it for cancelPopu to close.
        cancelPopu();
        // The size is the full display width and height from DisplayConfig, and the final true
        // makes the window focusable, so it takes key input while shown.
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW(),
                DisplayConfig.onCreate(activity).getDisplayH(), true);
        // With a null listener, a popup that closes on its own is only cleared from mPopu and
        // nobody is notified.
        watchDismiss(mPopu, null);
        // An empty BitmapDrawable gives the window a background; on older platform versions
        // PopupWindow only closes on outside touches and the back key when a background is set.
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        // Sends touches outside the window to it as ACTION_OUTSIDE, which closes it and which
        // watchDismiss uses to mark the close as an outside one.
        mPopu.setOutsideTouchable(true);
        // viewDrop must be able to hold focus, also in touch mode, before it can receive the key
        // events its listener below reacts to.
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        // The listener stays on viewDrop after the popup closes and reads the shared mPopu, so a
        // later back press on this anchor closes whatever popup is current at that moment.
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // This matches both the down and the up event of one back press; the first closes
                // the popup and clears mPopu, so the null check turns the second into a no-op.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                // Not consuming the event lets it go on to other handlers, such as the activity's
                // own back handling.
                return false;
            }
        });

        // The popup hangs below viewDrop with an x offset equal to the full display width and no
        // vertical offset.
        mPopu.showAsDropDown(viewDrop,
                DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Same as the view-based full-display overload, but the content is inflated from the layout
     * resource viewRes, and the new view is returned so the caller can reach its children.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with no parent and attachToRoot false means the root's own layout width and
        // height are not applied; the size given to PopupWindow below decides the window size.
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW(),
                DisplayConfig.onCreate(activity).getDisplayH(), true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        // The x offset is again the display width, matching the view-based overload.
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Full-display popup for an existing view that also reports closing to listener, both from the
     * back key on viewDrop and from closes seen by watchDismiss; listener must be non-null,
     * because the back-key path calls it without a check.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, DisplayConfig.onCreate(activity).getDisplayW(), DisplayConfig.onCreate(activity).getDisplayH(), true);
        // Passing the listener to watchDismiss covers closes that do not pass through viewDrop,
        // such as the back key handled by the focused popup window itself.
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        // This runs after cancelPopu has nulled mPopu, so the onDismiss callback
                        // skips the listener and this line is the only notification for this
                        // close.
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });

        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout form of the full-display overload with a listener; the back-key handler on
     * viewDrop and watchDismiss share the listener, and it must not be null.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW(),
                DisplayConfig.onCreate(activity).getDisplayH(), true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        // The callback runs only after cancelPopu has returned, so the popup is
                        // already dismissed and mPopu is null while the listener executes.
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Full-display popup for an existing view, with the animation style anim applied to showing
     * and hiding; no listener is attached.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop, int anim) {
        cancelPopu();
        mPopu = new PopupWindow(view, DisplayConfig.onCreate(activity).getDisplayW(), DisplayConfig.onCreate(activity).getDisplayH(), true);
        watchDismiss(mPopu, null);
        // The style is set before showAsDropDown so the first showing already uses it; PopupWindow
        // applies a changed style only on a later show or update.
        mPopu.setAnimationStyle(anim);
        // Here outside touch is enabled before the background is set; both are only read when the
        // window is shown, so their order relative to each other does not matter.
        mPopu.setOutsideTouchable(true);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        // The style, background and outside-touch settings are read when the window is shown, so
        // they must stay above this call.
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout counterpart of the animated full-display overload, with no listener.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop, int anim) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, DisplayConfig.onCreate(activity).getDisplayW(), DisplayConfig.onCreate(activity).getDisplayH(), true);
        watchDismiss(mPopu, null);
        // anim goes straight to PopupWindow as a style resource id and is not checked here.
        mPopu.setAnimationStyle(anim);
        mPopu.setOutsideTouchable(true);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Animated full-display popup for an existing view with a listener, combining the animation
     * and listener behaviour of the overloads above; listener must be non-null.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, DisplayConfig.onCreate(activity).getDisplayW(), DisplayConfig.onCreate(activity).getDisplayH(), true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setOutsideTouchable(true);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        // The listener is notified after the popup is gone, so code in the
                        // callback that opens a new popup finds mPopu already null and nothing to
                        // cancel.
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout form of the animated full-display overload with a listener.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, DisplayConfig.onCreate(activity).getDisplayW(), DisplayConfig.onCreate(activity).getDisplayH(), true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setOutsideTouchable(true);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Shows view at a size the caller gives instead of the display size, still shifted sideways by
     * the display width. dpDisplayW and dpDisplayH reach PopupWindow unchanged, and it reads them
     * as pixels or as layout constants such as WRAP_CONTENT.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop,
                                    int dpDisplayW, int dpDisplayH) {
        cancelPopu();
        // Unlike the full-display overloads, this size does not come from DisplayConfig;
        // DisplayConfig is still called below for the x offset.
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop,
                DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout form of the caller-sized overload; the caller's width and height replace the
     * inflated root's own layout size.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop,
                                    int dpDisplayW, int dpDisplayH) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Caller-sized popup for an existing view, with a listener that must be non-null; the x offset
     * is still the full display width.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop,
                                    int dpDisplayW, int dpDisplayH, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the caller-sized overload with a listener.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop,
                                    int dpDisplayW, int dpDisplayH, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Caller-sized popup for an existing view with the animation style anim and no listener.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop,
                                    int dpDisplayW, int dpDisplayH, int anim) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop,
                DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the caller-sized animated overload without a listener.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop,
                                    int dpDisplayW, int dpDisplayH, int anim) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Caller-sized, animated popup for an existing view with a listener. As in the other
     * overloads, the steps run in this order: cancel, build, hook, style, background, anchor
     * setup, then show.
     */
    public View setAttributeDefault(Activity activity, View view, View viewDrop,
                                    int dpDisplayW, int dpDisplayH, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the caller-sized animated overload with a listener.
     */
    public View setAttributeDefault(Activity activity, int viewRes, View viewDrop,
                                    int dpDisplayW, int dpDisplayH, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Caller-sized popup for an existing view, placed directly below viewDrop with no offsets; it
     * also sets keepScreenOn on viewDrop.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        // keepScreenOn stays set on viewDrop after the popup closes, since nothing in this class
        // turns it off; the flag holds the screen on while viewDrop is visible.
        viewDrop.setKeepScreenOn(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        // The no-offset showAsDropDown lines the popup's left edge up with viewDrop and places it
        // just below, unlike the setAttributeDefault overloads, which shift it by the display
        // width.
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * Inflated-layout version of the no-offset overload; it also keeps the screen on through
     * viewDrop.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setKeepScreenOn(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * No-offset placement for an existing view with a listener, which must be non-null;
     * keepScreenOn is set on viewDrop here too.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setKeepScreenOn(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * Inflated-layout version of the no-offset overload with a listener; keepScreenOn is set on
     * viewDrop as well.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setKeepScreenOn(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * No-offset placement for an existing view with the animation style anim. Unlike the
     * non-animated setAttributePosition overloads above, it leaves keepScreenOn on viewDrop
     * untouched.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int anim) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * Inflated-layout version of the animated no-offset overload, also without keepScreenOn.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int anim) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * Animated, no-offset popup for an existing view, with a listener that must be non-null;
     * keepScreenOn is not set.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * Inflated-layout version of the animated no-offset overload with a listener.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop);
        return view;
    }

    /**
     * Caller-sized popup for an existing view, shifted from viewDrop's bottom-left corner by x and
     * y; no animation, no listener and no keepScreenOn.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        // x and y are pixel offsets passed straight through: x 0 and y 10 put the popup 10 pixels
        // below viewDrop and level with its left edge, and a negative y moves it up over viewDrop.
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Inflated-layout version of the x and y offset overload.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Offset placement for an existing view, with a listener that must be non-null.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y,
                                     final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Inflated-layout version of the offset overload with a listener.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y,
                                     final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Offset placement for an existing view with the animation style anim and no listener.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y, int anim) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Inflated-layout version of the animated offset overload.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y, int anim) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Animated offset placement for an existing view with a listener; it takes every option the
     * other view-based setAttributePosition overloads take.
     */
    public View setAttributePosition(Activity activity, View view, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y, int anim,
                                     final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Inflated-layout version of the animated offset overload with a listener.
     */
    public View setAttributePosition(Activity activity, int viewRes, View viewDrop,
                                     int dpDisplayW, int dpDisplayH, int x, int y, int anim,
                                     final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view, dpDisplayW, dpDisplayH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, x, y);
        return view;
    }

    /**
     * Sizes the popup as a fraction of the display using integer division, then shows it with the
     * display-width x offset; no animation or listener.
     */
    public View setAttributeDpix(Activity activity, View view, View viewDrop,
                                 int dpixW, int dpixH) {
        cancelPopu();
        // Integer division truncates: a 1080 by 1920 display with dpixW 2 and dpixH 3 gives 540 by
        // 640, and dpixW 7 gives 154. A divisor of 0 throws ArithmeticException after cancelPopu
        // has already closed the old popup, leaving mPopu null.
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the divided-display overload.
     */
    public View setAttributeDpix(Activity activity, int viewRes, View viewDrop,
                                 int dpixW, int dpixH) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, null);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Divided-display popup for an existing view, with a listener that must be non-null.
     */
    public View setAttributeDpix(Activity activity, View view, View viewDrop,
                                 int dpixW, int dpixH, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the divided-display overload with a listener.
     */
    public View setAttributeDpix(Activity activity, int viewRes, View viewDrop,
                                 int dpixW, int dpixH, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, listener);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Divided-display popup for an existing view with the animation style anim and no listener.
     */
    public View setAttributeDpix(Activity activity, View view, View viewDrop,
                                 int dpixW, int dpixH, int anim) {
        cancelPopu();
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the animated divided-display overload.
     */
    public View setAttributeDpix(Activity activity, int viewRes, View viewDrop,
                                 int dpixW, int dpixH, int anim) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Animated divided-display popup for an existing view with a listener.
     */
    public View setAttributeDpix(Activity activity, View view, View viewDrop,
                                 int dpixW, int dpixH, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Inflated-layout version of the animated divided-display overload with a listener.
     */
    public View setAttributeDpix(Activity activity, int viewRes, View viewDrop,
                                 int dpixW, int dpixH, int anim, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / dpixW,
                DisplayConfig.onCreate(activity).getDisplayH() / dpixH, true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(anim);
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(true);
        viewDrop.setFocusableInTouchMode(true);
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity)
                .getDisplayW(), 0);
        return view;
    }

    /**
     * Takes the size divisors, animation style, anchor focus flags and y offset from bean, which
     * must be non-null; no listener.
     */
    public View setAttributeBean(Activity activity, View view, View viewDrop, PopWindowViewBean bean) {
        cancelPopu();
        // bean.getW() and bean.getH() divide the display size as in setAttributeDpix, so either
        // one being 0 throws ArithmeticException.
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / bean.getW(),
                DisplayConfig.onCreate(activity).getDisplayH() / bean.getH(), true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(bean.getAnim());
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        // The focus flags come from the bean instead of being forced on, so whether viewDrop can
        // take focus and get its back-key events depends on the bean.
        viewDrop.setFocusable(bean.isFocusable());
        viewDrop.setFocusableInTouchMode(bean.isTouchFocusable());
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        // The x offset is the display width as in setAttributeDefault; bean.getGravity() is passed
        // as the y offset in pixels, not as a gravity flag.
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), bean.getGravity());
        return view;
    }

    /**
     * Inflated-layout version of the bean overload.
     */
    public View setAttributeBean(Activity activity, int viewRes, View viewDrop, PopWindowViewBean bean) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / bean.getW(),
                DisplayConfig.onCreate(activity).getDisplayH() / bean.getH(), true);
        watchDismiss(mPopu, null);
        mPopu.setAnimationStyle(bean.getAnim());
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(bean.isFocusable());
        viewDrop.setFocusableInTouchMode(bean.isTouchFocusable());
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), bean.getGravity());
        return view;
    }

    /**
     * Bean-configured popup for an existing view, with a listener that must be non-null.
     */
    public View setAttributeBean(Activity activity, View view, View viewDrop,
                                 PopWindowViewBean bean, final OnBackCancelListener listener) {
        cancelPopu();
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / bean.getW(),
                DisplayConfig.onCreate(activity).getDisplayH() / bean.getH(), true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(bean.getAnim());
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(bean.isFocusable());
        viewDrop.setFocusableInTouchMode(bean.isTouchFocusable());
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), bean.getGravity());
        return view;
    }

    /**
     * Inflated-layout version of the bean overload with a listener; it is the only bean form that
     * both inflates a layout and reports closing.
     */
    public View setAttributeBean(Activity activity, int viewRes, View viewDrop,
                                 PopWindowViewBean bean, final OnBackCancelListener listener) {
        cancelPopu();
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(viewRes, null, false);
        mPopu = new PopupWindow(view,
                DisplayConfig.onCreate(activity).getDisplayW() / bean.getW(),
                DisplayConfig.onCreate(activity).getDisplayH() / bean.getH(), true);
        watchDismiss(mPopu, listener);
        mPopu.setAnimationStyle(bean.getAnim());
        mPopu.setBackgroundDrawable(new BitmapDrawable());
        mPopu.setOutsideTouchable(true);
        viewDrop.setFocusable(bean.isFocusable());
        viewDrop.setFocusableInTouchMode(bean.isTouchFocusable());
        viewDrop.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPopu != null) {
                        cancelPopu();
                        listener.onPopBacnkCancel();
                    }
                }
                return false;
            }
        });
        mPopu.showAsDropDown(viewDrop, DisplayConfig.onCreate(activity).getDisplayW(), bean.getGravity());
        return view;
    }

    /**
     * Closes the tracked popup if there is one and does nothing when mPopu is already null, so
     * repeated calls, or calls before any popup was shown, have no effect.
     */
    public void cancelPopu() {
        if (mPopu != null) {
            // The field is cleared before dismiss runs. Whenever the onDismiss callback from
            // watchDismiss then runs, it finds mPopu no longer equal to its popup and skips the
            // listener, so closes made here never report to it.
            PopupWindow popu = mPopu;
            mPopu = null;
            popu.dismiss();
        }
    }

    /**
     * Clears mPopu when the popup closes itself, and reports a back-key dismissal to the
     * listener, which may be null. Outside touches are noted so they do not call the listener.
     */
    private void watchDismiss(final PopupWindow popu, final OnBackCancelListener listener) {
        // A one-element array lets the anonymous touch interceptor set a flag that the dismiss
        // callback reads. Each popup gets its own, and it is never reset, so after one outside
        // touch no later close of this popup reports to the listener.
        final boolean[] outside = new boolean[1];
        // Only touches delivered to the popup window pass through here, and the interceptor sees
        // them before PopupWindow's own touch handling.
        popu.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch counts as outside if the window gets ACTION_OUTSIDE, or an ACTION_DOWN
                // beyond the content bounds. With a view of 300 by 200, a down at x 320 or at y -5
                // sets the flag, while one at 150, 100 does not.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || (event.getAction() == MotionEvent.ACTION_DOWN
                        && (event.getX() < 0 || event.getX() >= v.getWidth()
                        || event.getY() < 0 || event.getY() >= v.getHeight()))) {
                    outside[0] = true;
                }
                // The touch is never consumed, so PopupWindow still dismisses on outside touches
                // as usual.
                return false;
            }
        });
        // Runs for every close of popu, whether it comes from cancelPopu, the back key or an
        // outside touch.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Identity check: cancelPopu nulls the field first, and a newer show call has then
                // stored a different popup, so in both cases this callback leaves mPopu and the
                // listener alone.
                if (mPopu == popu) {
                    mPopu = null;
                    // listener may be null here, unlike in the back-key handlers of the show
                    // methods.
                    if (listener != null && !outside[0]) {
                        listener.onPopBacnkCancel();
                    }
                }
            }
        });
    }
    public interface OnCancelListener {
        void onPopCancel();
    }
    /**
     * Callback for a popup closing through the back key on viewDrop, or closing on its own without
     * an earlier outside touch; it is not called when outside code calls cancelPopu directly.
     */
    public interface OnBackCancelListener {
        void onPopBacnkCancel();
    }
}
