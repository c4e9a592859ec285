// Stand-in for the maker's framework SDK: the base type of the framework's integrations.
package com.eco.rxbase;

public abstract class Wrapper {
}
