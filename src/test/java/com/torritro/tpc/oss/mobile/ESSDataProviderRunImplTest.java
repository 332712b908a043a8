package com.torritro.tpc.oss.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/** The device binding through InsWebService's SOAP calls to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ESSDataProviderRunImplTest {

	private static final String DEVICE = "358240051111110";

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void boundDeviceGivesItsAccountUntilUnbound() throws Exception {
		StartSteps.startBackend();
		ESSDataProvider data = new ESSDataProviderRunImpl();
		LoginInfo info = data.getLoginInfo(DEVICE);
		assertEquals("zhangsan", info.getUserAccount());
		assertEquals("张三", info.getStaffName());
		// An account other than the bound one is refused and leaves the binding in place, which
		// the next assertion relies on.
		assertFalse(data.unRegisterUser(DEVICE, "lisi"));
		assertTrue(data.unRegisterUser(DEVICE, "zhangsan"));
		// After unbinding, the lookup still returns a LoginInfo, only with no account in it.
		assertNull(data.getLoginInfo(DEVICE).getUserAccount());
	}
}
