// Stand-in for the UC (Gism) attribution SDK's event type.
package com.gism.sdk.event;

public interface IGismEvent {
}
