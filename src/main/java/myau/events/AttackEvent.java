/*
 * Has no fields; posted when the local player attacks an entity.
 */
package myau.events;

public class AttackEvent {
}
