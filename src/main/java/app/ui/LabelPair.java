/*
 * Holds the two strings shown in one row of the two-line message list.
 */
package app.ui;

public final class LabelPair {

          public String title;

          public String subtitle;
}
