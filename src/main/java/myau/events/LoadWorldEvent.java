/*
 * Has no fields; posted each time Forge loads a world.
 */
package myau.events;

public class LoadWorldEvent {
}
