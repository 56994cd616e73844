// Stand-in for Veil: the dynamic render buffers a mod can ask for.
package foundry.veil.api.client.render.dynamicbuffer;

public enum DynamicBufferType {
    ALBEDO, NORMAL, LIGHT_UV, LIGHT_COLOR
}
