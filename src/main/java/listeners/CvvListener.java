package listeners;

import datamodels.CardDataModel;

/**
 * Told by CardsAdapter when a saved card is tapped or its remove button is pressed.
 */
public interface CvvListener {

    void selectCard(CardDataModel card, int position);

    void deleteCard(CardDataModel card, int position);
}
