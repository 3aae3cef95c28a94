/*
 * Plain holder with package-visible fields and no checks. The card field has a setter but no
 * getter, so only code in this package can read it back.
 */
package ard.one.cardwallet;

/**
 * One row of the card, category or scan tables, as DatabaseHelper reads it.
 */
public class Cardgetset {
    int id;
    /**
     * No defaults: any field the reader does not set stays null.
     */
    String name, card, description, data;
    /**
     * Encoded image bytes as stored; the setters keep the caller's array by reference, so both
     * sides share the same array.
     */
    byte[] image_front, image_back;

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

    public byte[] getImage_front() {
        return image_front;
    }

    public void setImage_front(byte[] image_front) {
        this.image_front = image_front;
    }

    public byte[] getImage_back() {
        return image_back;
    }

    public void setImage_back(byte[] image_back) {
        this.image_back = image_back;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
