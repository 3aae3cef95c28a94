package ard.one.cardwallet.activity;

/**
 * The one-sided card screen for the driving licence, whose rows carry card "3".
 */
public class DrivingCardActivity extends PanCardActivity {

    public DrivingCardActivity() {
        card_code = "3";
    }
}
