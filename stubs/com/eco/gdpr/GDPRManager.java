// Stand-in for the maker's consent integration: the framework starts it and it does nothing of its own.
package com.eco.gdpr;

import com.eco.rxbase.Wrapper;

public class GDPRManager extends Wrapper {
}
