/*
 * Has no fields; posted once per frame after the full overlay.
 */
package myau.events;

public class Render2DEvent {
}
