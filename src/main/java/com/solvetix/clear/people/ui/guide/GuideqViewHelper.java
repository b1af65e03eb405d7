/*
 * Fluent builder that wires a GuideqView into an Activity's decor view. Targets are registered by
 * id or by view under a step index, a dismiss listener and click handling are attached, and show
 * adds the overlay. These calls must come before show, and listenter is needed for clicks to
 * advance the steps. show waits for the next global layout pass, so targets have sizes and
 * positions when the overlay first draws.
 */
package com.solvetix.clear.people.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class GuideqViewHelper {

    public ViewGroup rootView;

    public GuideqView guideqView;

    public Context context;



    public GuideqViewHelper(Activity context) {
        rootView = (ViewGroup) context.getWindow().getDecorView();
        this.context = context;
        guideqView=new GuideqView(this.context);
    }

    private void showAll() {
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on the decor view makes the overlay's coordinates match the window
        // coordinates GuideqView reads.
        rootView.addView(guideqView, layoutParams);
    }

    public GuideqViewHelper addView(int view,int i){
        // A lookup that finds nothing stores null, and GuideqView then skips that step's drawing.
        View vew = rootView.findViewById(view);
        guideqView.setView(vew,i);
        return this;
    }

    public GuideqViewHelper addView(View view,int i){
        guideqView.setView(view,i);
        return this;
    }

    public GuideqViewHelper dismiss(GuideqView.OnDismissListener listener){
        guideqView.setOnDismissListener(listener);
        return this;
    }

    public GuideqViewHelper listenter(){
        guideqView.setOnClickListener(guideqView);
        return this;
    }

    public void show(){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first means the overlay is added only once, even
                        // though layout passes repeat.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showAll();
                    }
                }
        );
    }
}
