/*
 * Runnable that keeps its Login$2 reference and does nothing when run.
 */
package com.example.litiangpsw_android;

class Login$2$3 implements Runnable {

    final Login$2 outer;

    Login$2$3(Login$2 outer) {
        this.outer = outer;
    }

    @Override
    public void run()
    {
    }
}
