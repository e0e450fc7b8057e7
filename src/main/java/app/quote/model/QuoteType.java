/*
 * Mutable id and title pair delivered by loadQuotesByIds.
 */
package app.quote.model;

public class QuoteType {
    public int id;
    public String title;
}
