// Stand-in for Firebase's event publisher.
package com.google.firebase.a;

public interface c_2 {
    void a(a_2<?> event);
}
