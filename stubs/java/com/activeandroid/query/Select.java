// Stand-in for ActiveAndroid (com.activeandroid), which is not served here.
// Start of a "SELECT * FROM table" query.
package com.activeandroid.query;

public class Select {
    public <T> From<T> from(Class<T> table) {
        return new From<T>(table);
    }
}
