// Stand-in for the maker's analytics integration: the framework starts it and it does nothing of its own.
package com.eco.bemetrics;

import com.eco.rxbase.Wrapper;

public class BeMetrics extends Wrapper {
}
