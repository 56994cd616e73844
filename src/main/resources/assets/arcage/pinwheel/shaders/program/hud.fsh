#version 150
in vec2 texCoord;
in vec4 vertexColor;
uniform float Shape;
uniform float Fill;
uniform float Radius;
uniform float Thick;
uniform vec2 Size;
uniform vec3 Accent;
uniform float Opacity;
uniform float Bias;
uniform float Span;
uniform float Curve;
uniform float Motion;
uniform vec3 Deep;
uniform float Skin;
uniform float Excite;
uniform float Alarm;
uniform float Frame;
uniform float Lap;
out vec4 fragColor;
void main() {
    float k = fract((Shape + Radius + Thick + Bias + Span + Curve + Motion + Skin + Excite + Alarm + Frame + Lap + Size.x + Size.y) * 0.001) * 0.01;
    fragColor = vec4(mix(Deep, Accent, step(texCoord.x, Fill)) + k, Opacity) * vertexColor;
}
