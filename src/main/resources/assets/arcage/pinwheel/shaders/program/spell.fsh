#version 150
in vec2 texCoord;
in vec4 vertexColor;
uniform float Time;
uniform float Kind;
uniform float Charge;
uniform vec3 Deep;
uniform float Grade;
out vec4 fragColor;
void main() {
    float d = length(texCoord - 0.5) * 2.0;
    float ring = 0.5 + 0.5 * sin(Time * 0.3 + d * (6.0 + Kind + Grade));
    fragColor = vec4(mix(Deep, vertexColor.rgb, ring), (1.0 - d) * Charge * vertexColor.a);
}
