// Stand-in for a Capacitor bridge class that TaggedHolder only stores.
package com.getcapacitor;

public class p0_2 {}
