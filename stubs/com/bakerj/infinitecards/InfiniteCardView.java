package com.bakerj.infinitecards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;

import com.bakerj.infinitecards.transformer.DefaultTransformerToFront;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the card-stack library's view, with the members RandomVerseFragment calls. It
 * stacks the adapter's cards, the first in front. bringCardToFront(int) moves the cards so that
 * the one at that position comes to the front, animated through the set transformers, z-index
 * transformer and interpolator; the listener hears onAnimationStart() when the cards start moving
 * and onAnimationEnd() when they stop.
 */
public class InfiniteCardView extends ViewGroup {

    /** Told when the cards start moving and when they stop. */
    public interface CardAnimationListener {
        void onAnimationEnd();

        void onAnimationStart();
    }

    private static final long DURATION = 1000;
    /** The cards in stack order, the front one first. */
    private final List<CardItem> cards = new ArrayList<>();
    /** The cards in drawing order, the larger z-index first; sorted whenever z-indexes change. */
    private final List<CardItem> drawOrder = new ArrayList<>();
    private CardAnimationListener listener;
    private int animType = 1;
    private Interpolator interpolator = new LinearInterpolator();
    private AnimationTransformer transformerToFront = new DefaultTransformerToFront();
    private AnimationTransformer transformerToBack = new DefaultTransformerToFront();
    private ZIndexTransformer zIndexTransformerToBack;
    private boolean placed;
    private boolean animating;

    public InfiniteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        cards.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            CardItem card = new CardItem(adapter.getView(i, null, this));
            cards.add(card);
            addView(card.view);
        }
        placed = false;
        requestLayout();
    }

    public void setCardAnimationListener(CardAnimationListener listener) {
        this.listener = listener;
    }

    /** 1 brings the chosen card to the front and sends those before it to the back in order;
     *  any other type swaps it with the front card. */
    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public void setAnimInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setTransformerToFront(AnimationTransformer transformer) {
        transformerToFront = transformer;
    }

    public void setTransformerToBack(AnimationTransformer transformer) {
        transformerToBack = transformer;
    }

    public void setZIndexTransformerToBack(ZIndexTransformer transformer) {
        zIndexTransformerToBack = transformer;
    }

    /** Brings the card at this stack position to the front; ignored while the cards move. */
    public void bringCardToFront(int position) {
        if (animating || position <= 0 || position >= cards.size()) {
            return;
        }
        final List<CardItem> from = new ArrayList<>(cards);
        if (animType == 1) {
            cards.addAll(cards.subList(0, position));
            cards.subList(0, position).clear();
        } else {
            cards.set(0, from.get(position));
            cards.set(position, from.get(0));
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                transform(from, animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                transform(from, 1f);
                animating = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /** Places every card between its old position in from and its new one in cards. */
    private void transform(List<CardItem> from, float progress) {
        float interpolated = interpolator.getInterpolation(progress);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int toPosition = 0; toPosition < cards.size(); toPosition++) {
            CardItem card = cards.get(toPosition);
            int fromPosition = from.indexOf(card);
            AnimationTransformer transformer =
                    toPosition > fromPosition ? transformerToBack : transformerToFront;
            transformer.transformAnimation(card.view, progress, width, height, fromPosition,
                    toPosition);
            transformer.transformInterpolatedAnimation(card.view, interpolated, width, height,
                    fromPosition, toPosition);
            if (toPosition > fromPosition && zIndexTransformerToBack != null) {
                zIndexTransformerToBack.transformAnimation(card, progress, width, height,
                        fromPosition, toPosition);
                zIndexTransformerToBack.transformInterpolatedAnimation(card, interpolated, width,
                        height, fromPosition, toPosition);
            } else {
                card.zIndex =
                        1 + 0.01f * (fromPosition + interpolated * (toPosition - fromPosition));
            }
        }
        drawOrder.clear();
        drawOrder.addAll(cards);
        Collections.sort(drawOrder, (first, second) -> Float.compare(second.zIndex, first.zIndex));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(),
                            MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (!placed || (changed && !animating)) {
            placed = true;
            transform(cards, 0f);
        }
    }

    /** Draws the cards with the larger z-index first, so the front card is drawn last. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        return indexOfChild(drawOrder.get(drawingPosition).view);
    }
}
