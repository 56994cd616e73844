#version 150
in vec2 texCoord;
in vec4 vertexColor;
uniform sampler2D Sampler0;
uniform float Time;
uniform float Radius;
uniform float Open;
uniform float Flash;
out vec4 fragColor;
void main() {
    float d = length(texCoord - 0.5) * 2.0;
    float swirl = 0.5 + 0.5 * sin(Time * 3.0 - d * 8.0 + Radius);
    vec4 c = texture(Sampler0, texCoord) * vertexColor;
    fragColor = vec4(c.rgb * (1.0 - d * 0.5) * swirl + Flash, c.a * Open);
}
