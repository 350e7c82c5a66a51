// Stand-in for CardStackView's com.yuyakaido.android.cardstackview.CardStackListener (2.0.x callbacks).
package com.yuyakaido.android.cardstackview;

public interface CardStackListener {
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();
}
