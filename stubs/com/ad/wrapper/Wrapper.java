// Stand-in for the ad framework's SDK: the base class of the ad framework's adapters.
package com.ad.wrapper;

public abstract class Wrapper {
}
