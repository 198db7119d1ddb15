package datamodels;

/**
 * A saved card as CardsAdapter shows it: the masked number and the card network.
 */
public class CardDataModel {

    public String card_str;
    public String card_type;
}
