/*
 * Under Robolectric, pins R.drawable.pic_welcome_1 to a fixed generated id and checks its reverse
 * name lookup. It also checks how DateUtils renders eight hours after the epoch.
 */
package com.pelmelio

import com.pelmelio.utils.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun drawableIdsKeepTheirValuesAndDatesFormat() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals(0x7f0801bd, R.drawable.pic_welcome_1)
        assertEquals("pic_welcome_1", res.getResourceEntryName(0x7f0801bd))
        assertEquals("1970-01-01", DateUtils.format(8 * DateUtils.HOUR_OF_MILLISECOND, DateUtils.FORMAT_TYPE_7))
    }
}
