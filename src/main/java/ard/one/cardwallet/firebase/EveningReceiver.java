package ard.one.cardwallet.firebase;

/**
 * Receives StartActivity's daily 18:00 alarm and posts the same notification as MorningReceiver.
 */
public class EveningReceiver extends MorningReceiver {
}
