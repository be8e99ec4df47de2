/*
 * Declares five distinct int constants, 99995 to 99999, used as tags to tell events apart.
 */
package com.melrivel.motuoche.entity.event;

public interface EventTagConfig {

    int TAG_REFRESH_USER_STATUS = 99999;

    int TAG_REFRESH_USER_ERROR = 99997;

    int TAG_FINISH_VIP_ACT = 99998;

    int TAG_SWITCH_SUCCESS = 99996;

    int TAG_REPORT_PAY_SUCCESS = 99995;
}
