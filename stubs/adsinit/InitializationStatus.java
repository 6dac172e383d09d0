package adsinit;

/**
 * Stand-in for the ad service's initialization status.
 */
public class InitializationStatus {
}
