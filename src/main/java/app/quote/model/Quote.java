/*
 * Mutable holder for one loaded quote row; read and favourite are text.
 */
package app.quote.model;

public class Quote {
    public int id;
    public int categoryId;
    public String category;
    public String quote;
    public String author;
    public String read;
    public String favourite;
    public String notes;
}
