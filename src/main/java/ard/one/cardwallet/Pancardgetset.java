/*
 * Plain holder for a one-image row: package-visible fields, no checks, a card field with no
 * getter, and an image array kept by reference.
 */
package ard.one.cardwallet;

/**
 * One row of the one-sided card table, as DatabaseHelper.getpancard reads it.
 */
public class Pancardgetset {
    int id;
    String name, card;
    byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
