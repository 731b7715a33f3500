// Stand-in for Firebase's event handler.
package com.google.firebase.a;

public interface b_2<T> {
    void a(a_2<T> event);
}
