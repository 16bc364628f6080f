/*
 * Callback the orientation monitor uses to report a flip between landscape and portrait.
 */
package com.taldevo.session.monitor;

interface OrientationListener {
  void onChanged();
}
