/*
 * Empty type, with no fields, that types EventInfo's always-null geoInfo field.
 */
package events.payload;

public final class GeoInfo {
}
