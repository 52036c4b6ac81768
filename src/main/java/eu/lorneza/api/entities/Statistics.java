/*
 * Plain Jackson bean that StatisticRoute fills with counts of views, clicks, actions and bonuses
 * plus a fractional balance. Unknown JSON fields are ignored, and any field missing from the body
 * stays at 0.
 */
package eu.lorneza.api.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Statistics {

    private int views;
    private int clicks;
    private int actions;
    private int bonuses;
    /**
     * A double, so an amount like 12.5 is kept, though not as an exact decimal.
     */
    private double balance;

    public int getActions() {
        return actions;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    public int getBonuses() {
        return bonuses;
    }

    public void setBonuses(int bonuses) {
        this.bonuses = bonuses;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
