/*
 * Holds one SIM contact's id, name and number plus a selected flag for the list, which both
 * constructors set to false. Ordering uses the name alone, so two contacts with equal names
 * compare as 0 whatever their numbers.
 */
package com.galdaro.janli.simmanager.model;

import java.io.Serializable;

public class Contact implements Serializable, Comparable {

    private String id;
    private String name;
    private String number;
    private boolean selected;

    public Contact() {
        selected = false;
    }

    public Contact(String id, String name, String number) {
        selected = false;
        this.id = id;
        this.name = name;
        this.number = number;
    }

    /**
     * A null name sorts before any other name, and two null names are equal.
     */
    public int compareByName(Contact another) {
        // For example, "Ann" against "Bob" takes the second branch and gives a negative value from
        // String.compareTo, while "Ann" against a null name gives 1.
        int result = null == another.getName() ? 0 : -1;
        if (null != name)
            result = null == another.getName() ? 1 : name.compareTo(another.getName());
        return result;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public int compareTo(Object another) {
        return compareByName((Contact) another);
    }

    public String toString() {
        // A null name prints as "null"; for example, a null name with number "123" gives
        // "null123".
        return String.valueOf(name) + number;
    }
}
