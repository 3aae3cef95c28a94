package ard.one.cardwallet.activity;

/**
 * The one-sided card screen for the voter id, whose rows carry card "2".
 */
public class VotingCardActivity extends PanCardActivity {

    public VotingCardActivity() {
        card_code = "2";
    }
}
