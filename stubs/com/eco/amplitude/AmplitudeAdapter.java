// Stand-in for the maker's analytics integration: the framework starts it and it does nothing of its own.
package com.eco.amplitude;

import com.eco.rxbase.Wrapper;

public class AmplitudeAdapter extends Wrapper {
}
