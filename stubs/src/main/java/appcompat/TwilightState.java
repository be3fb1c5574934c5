// Stand-in for the support library's twilight state.
package appcompat;

public final class TwilightState {}
