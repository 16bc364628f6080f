/*
 * Holds integer IDs for service-list array resources, one per list; the nine values rise by one in
 * name order, starting at service_list_dell.
 */
package com.taldevo.os.servicemanager.service;

public final class array {

    /**
     * A new list needs its own value, since reusing one would make two names point at the same
     * array.
     */
    public static final int service_list_dell = 0x7f050000;
    public static final int service_list_elasticui_and_multiwin_only = 0x7f050001;
    public static final int service_list_elasticui_and_wirelessdisplay = 0x7f050002;
    public static final int service_list_mirror_client = 0x7f050003;
    public static final int service_list_monitor_client = 0x7f050004;
    public static final int service_list_monitor_server = 0x7f050005;
    public static final int service_list_tvcast_client = 0x7f050006;
    public static final int service_list_tvcast_dongle = 0x7f050007;
    public static final int service_list_widock_server = 0x7f050008;
}
